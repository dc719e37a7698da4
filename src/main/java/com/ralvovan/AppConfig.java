/*
 * Holds process-wide settings as mutable public static fields: server address, local host and
 * port, timeouts, delays and two flags. FaceDetectHandler.detectFace reads disableRotation to pick
 * its rotation path.
 */
package com.ralvovan;

public class AppConfig {
	public static String serverUrl = "http://203.0.113.10:8081/testpf/jaxrs/testpf/";
    public static String serverHost = "server.example:8899";
    public static String localHost = "127.0.0.1";

    public static int localPort = 31313;

    public static long connectTimeoutMs = 40000;
    public static long readTimeoutMs = 30000;

    public static int shortDelayMs = 5000;
    public static int longDelayMs = 10000;

    public static Boolean isTestMode = false;
    public static Boolean disableRotation = false;
}
