/*
 * Gson response model for a list of subject choices: the key result fills a list of ResultEntity
 * items, each holding an id, a name and a local isSelect flag. The list is null when the key is
 * absent and empty when the JSON array is empty.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import java.util.List;

public class ClazzFileSubjectBean extends BaseReponseResult {

    @SerializedName("message")
    private Object messageX;
    @SerializedName("result")
    private List<ResultEntity> resultX;

    public Object getMessageX() {
        return messageX;
    }

    public void setMessageX(Object messageX) {
        this.messageX = messageX;
    }

    public List<ResultEntity> getResultX() {
        return resultX;
    }

    public void setResultX(List<ResultEntity> resultX) {
        this.resultX = resultX;
    }

    public static class ResultEntity {
        private int chooiceId;
        private String curriculumName;
        /**
         * Gson fills this only if the payload has an isSelect key; otherwise it starts false.
         * setSelect returns the item itself, so a flag change can be chained with other calls.
         */
        private boolean isSelect;

        @Override
        public String toString() {
            return "ResultEntity{" +
                    "chooiceId=" + chooiceId +
                    ", curriculumName='" + curriculumName + '\'' +
                    ", isSelect=" + isSelect +
                    '}';
        }

        public boolean isSelect() {
            return isSelect;
        }

        public ResultEntity setSelect(boolean select) {
            isSelect = select;
            return this;
        }

        public int getChooiceId() {
            return chooiceId;
        }

        public void setChooiceId(int chooiceId) {
            this.chooiceId = chooiceId;
        }

        public String getCurriculumName() {
            return curriculumName;
        }

        public void setCurriculumName(String curriculumName) {
            this.curriculumName = curriculumName;
        }
    }
}
