package com.garmetro.ybjk.greendao;

/**
 * 题库文件（app_files）
 */
public class AppFile {

    private Long id;
    private String fileName;
    private String fileUrl;
    private String mime;
    private byte[] content;
    private java.util.Date cdt;

    public AppFile() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public java.util.Date getCdt() {
        return cdt;
    }

    public void setCdt(java.util.Date cdt) {
        this.cdt = cdt;
    }
}
