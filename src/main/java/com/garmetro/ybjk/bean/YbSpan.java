package com.garmetro.ybjk.bean;

/**
 * 文本中的链接片段 [url](content)
 */
public class YbSpan {
    private int start;
    private int end;
    private String url;
    private String content;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
