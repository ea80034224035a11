// Stand-in for retrofithttp's PushFileModelBackData: upload progress of a PushFileManage part,
// reported on the main looper as bytes written and total bytes.
package com.laojiang.retrofithttp.weight.model.pushfile;

public interface PushFileModelBackData {
    void getProgressState(long progress, long total);
}
