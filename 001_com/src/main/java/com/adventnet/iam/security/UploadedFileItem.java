/*
 * Holds what the request wrapper gathers about one uploaded file: the form field name, the file
 * name the client sent, the part's size in bytes, and the content type detected from the file's
 * content.
 */
package com.adventnet.iam.security;

/**
 * A file of a multipart request.
 */
public class UploadedFileItem
{
    private final String fieldName;
    private final String fileName;
    private final long fileSize;
    private final String detectedContentType;

    public UploadedFileItem(String fieldName, String fileName, long fileSize, String detectedContentType)
    {
        this.fieldName = fieldName;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.detectedContentType = detectedContentType;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public String getFileName()
    {
        return fileName;
    }

    public long getFileSize()
    {
        return fileSize;
    }

    public String getDetectedContentType()
    {
        return detectedContentType;
    }
}
