package welritec.base.model;

/**
 * The SDK's settings: filled once by GDGameService.initSdkClient from channel.properties and the
 * channel, then read by every request.
 */
public class GDAppInfo {
    public static String baseTag = "GDSDK";
    public static boolean alreadyInit = false;
    public static String platformId;
    public static String gameId;
    public static String channel;
    public static String publicKey;
    public static String childChannel;
    public static String serverIP;
    public static String payType;
    public static String chargeType;
    public static String sdkVersion;
    // connect and read time-out of a server request, in milliseconds
    public static int timeOut = 15000;
}
