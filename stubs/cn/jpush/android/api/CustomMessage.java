// Stand-in for the JPush SDK's custom (pass-through) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String contentType;
    public String extra;
}
