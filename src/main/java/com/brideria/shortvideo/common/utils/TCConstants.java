/*
 * Holds one static string constant, read directly through the class name by code that needs the
 * key.
 */
package com.brideria.shortvideo.common.utils;

public class TCConstants {

    /**
     * RSA 公钥（X.509 DER，Base64），登录/注册时加密密码
     */
    public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDMmONb/HkB9cKYs9dHN/QcJMfMnKNVnXPGSowHaeXEEj4OwWIWZYlBEQU02dXHc/bklxrFF+ZTLBAgvmNS01VS5WYjV8CaDpcN/yLxeRxDeO/iGFvKblwrS++oTqS4yBrKELtO3EzBk6QbYCVPfahrDyx+6ypg5NPQYQTN+XwKVQIDAQAB";
}
