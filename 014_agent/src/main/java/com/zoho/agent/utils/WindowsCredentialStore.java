/*
 * Reads a generic credential from the Windows Credential Manager through JNA bindings to Advapi32.
 * It returns the credential's blob decoded as UTF-16LE text, or null when the credential is
 * missing or empty. read asks CredReadW for a native CREDENTIAL, maps it onto the Credential
 * structure, copies the blob and releases the native memory with CredFree.
 */
package com.zoho.agent.utils;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.WString;
import com.sun.jna.ptr.PointerByReference;

import java.nio.charset.StandardCharsets;

final class WindowsCredentialStore
{
    /**
     * Windows credential type GENERIC.
     */
    private static final int CRED_TYPE_GENERIC = 1;

    private WindowsCredentialStore()
    {
    }

    @SuppressWarnings("java:S100")
    private interface Advapi32X extends Library
    {
        Advapi32X INSTANCE = Native.load("Advapi32", Advapi32X.class);

        boolean CredReadW(WString targetName, int type, int flags, PointerByReference credential);

        void CredFree(Pointer credential);
    }

    /**
     * The field order follows the native CREDENTIAL layout so offsets line up. lastWrittenLow and
     * lastWrittenHigh are the two 32-bit halves of its FILETIME.
     */
    @Structure.FieldOrder({
            "flags", "type", "targetName", "comment",
            "lastWrittenLow", "lastWrittenHigh",
            "credentialBlobSize", "credentialBlob"
    })
    @SuppressWarnings("unused")
    public static class Credential extends Structure
    {
        public int flags;
        public int type;
        public Pointer targetName;
        public Pointer comment;
        public int lastWrittenLow;
        public int lastWrittenHigh;
        public int credentialBlobSize;
        public Pointer credentialBlob;

        public Credential(Pointer pointer)
        {
            super(pointer);
            // read() copies the native memory into the Java fields at construction.
            read();
        }
    }

    static String read(String key)
    {
        PointerByReference ref = new PointerByReference();
        if (!Advapi32X.INSTANCE.CredReadW(new WString(key), CRED_TYPE_GENERIC, 0, ref)) {
            return null;
        }
        Pointer credentialPtr = ref.getValue();
        try {
            Credential credential = new Credential(credentialPtr);
            if (credential.credentialBlob == null || credential.credentialBlobSize <= 0) {
                return null;
            }
            byte[] blob = credential.credentialBlob.getByteArray(0, credential.credentialBlobSize);
            // Decodes the blob as wide characters, so 6 bytes give a 3-character string.
            return new String(blob, StandardCharsets.UTF_16LE);
        } finally {
            // Freed in finally because the caller owns the memory CredReadW returns. The bytes
            // were already copied by getByteArray.
            Advapi32X.INSTANCE.CredFree(credentialPtr);
        }
    }
}
