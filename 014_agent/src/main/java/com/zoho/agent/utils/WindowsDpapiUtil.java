/*
 * Wraps Windows DPAPI to encrypt and decrypt byte arrays. protect uses machine scope, so any
 * account on this computer can unprotect.
 */
package com.zoho.agent.utils;

import com.sun.jna.platform.win32.Crypt32Util;
import com.sun.jna.platform.win32.WinCrypt;

final class WindowsDpapiUtil
{
    private WindowsDpapiUtil()
    {
    }

    static byte[] protect(byte[] data)
    {
        return Crypt32Util.cryptProtectData(data, WinCrypt.CRYPTPROTECT_LOCAL_MACHINE);
    }

    static byte[] unprotect(byte[] data)
    {
        return Crypt32Util.cryptUnprotectData(data);
    }
}
