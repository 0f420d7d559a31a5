package com.zoho.security.validator.zip;

import java.util.ArrayList;
import java.util.List;

/**
 * What a zip file may not hold: entries with a blocked extension or content type.
 */
public class ZipSanitizerRule {

    private List<String> blockedExtensions = new ArrayList<>();
    private List<String> blockedContentTypes;

    public void setBlockedExtensions(List<String> blockedExtensions) {
        this.blockedExtensions = blockedExtensions == null ? new ArrayList<>() : blockedExtensions;
    }

    public void setBlockedContentTypes(List<String> blockedContentTypes) {
        this.blockedContentTypes = blockedContentTypes;
    }

    public boolean isBlocked(String entryName, String contentType) {
        String name = entryName.toLowerCase();
        if (blockedExtensions.stream().anyMatch(ext -> name.endsWith("." + ext.toLowerCase()))) {
            return true;
        }
        return contentType != null && blockedContentTypes != null && blockedContentTypes.contains(contentType);
    }
}
