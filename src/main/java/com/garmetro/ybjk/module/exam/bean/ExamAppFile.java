/*
 * Carries one stored file as an id, a name, a URL, a MIME type, its raw bytes and a creation Date,
 * through plain getters, setters and constructors.
 */
package com.garmetro.ybjk.module.exam.bean;

public class ExamAppFile {
    private Long id;
    private String fileName;
    private String fileUrl;
    private String mime;
    /**
     * The byte array is held by reference. setContent and the full constructor keep the caller's
     * array, and getContent hands back that same array, so a change made through either side shows
     * in both.
     */
    private byte[] content;
    /**
     * java.util.Date is mutable and is also stored and returned without a copy.
     */
    private java.util.Date cdt;

    public ExamAppFile() {
    }

    public java.util.Date getCdt() {
        return cdt;
    }

    public byte[] getContent() {
        return content;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public Long getId() {
        return id;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getMime() {
        return mime;
    }

    public void setCdt(java.util.Date cdt) {
        this.cdt = cdt;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Sets only the id, leaving the name, URL, MIME type, bytes and date null.
     */
    public ExamAppFile(Long id) {
        this.id = id;
    }

    public ExamAppFile(Long id, String fileName, String fileUrl, String mime, byte[] content,
                       java.util.Date cdt) {
        this.id = id;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.mime = mime;
        this.content = content;
        this.cdt = cdt;
    }
}
