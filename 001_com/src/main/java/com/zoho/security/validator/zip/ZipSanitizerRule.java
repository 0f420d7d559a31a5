package com.zoho.security.validator.zip;

import java.util.ArrayList;
import java.util.List;

/**
 * What a zip file may not hold: entries with these extensions or content types. Entries whose
 * path leaves the extraction folder are always refused.
 */
public class ZipSanitizerRule
{
    private List<String> blockedExtensions = new ArrayList<String>();
    private List<String> blockedContentTypes = new ArrayList<String>();

    public void setBlockedExtensions(List<String> blockedExtensions)
    {
        this.blockedExtensions = blockedExtensions != null ? blockedExtensions : new ArrayList<String>();
    }

    public void setBlockedContentTypes(List<String> blockedContentTypes)
    {
        this.blockedContentTypes = blockedContentTypes != null ? blockedContentTypes : new ArrayList<String>();
    }

    List<String> getBlockedExtensions()
    {
        return blockedExtensions;
    }

    List<String> getBlockedContentTypes()
    {
        return blockedContentTypes;
    }
}
