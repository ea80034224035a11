// Stand-in for the Hyphenate chat SDK's EMImageMessageBody: an image message's local file. The in-process
// client has no file server, so the recipient sees the same local path.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;

    public EMImageMessageBody(File imageFile) {
        this(imageFile.getAbsolutePath());
    }

    private EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    @Override
    EMMessageBody copy() {
        return new EMImageMessageBody(localUrl);
    }

    @Override
    public String toString() {
        return "image:" + new File(localUrl).getName();
    }
}
