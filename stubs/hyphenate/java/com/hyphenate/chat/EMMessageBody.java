// Stand-in for the Hyphenate chat SDK's EMMessageBody: the payload of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {

    /** A copy for the recipient's side of a delivered message. */
    abstract EMMessageBody copy();
}
