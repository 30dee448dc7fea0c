package com.ellarex.http.builder.form;

/**
 * One file of a multipart form: the form field, the file name sent and the file's bytes.
 */
public class FormFilePart
{
    public String name;
    public String fileName;
    /**
     * Holds the whole file in memory. The fields stay public and writable.
     */
    public byte[] content;

    public FormFilePart(String name, String fileName, byte[] content)
    {
        this.name = name;
        this.fileName = fileName;
        this.content = content;
    }
}
