package com.zalratec.cricket.util;

/**
 * The prediction data as last fetched or saved, shared by all screens, and the server's URLs. The
 * server address is read once from the system property "cricket.server".
 */
public class Global {

    private static final String url_server = System.getProperty("cricket.server", "http://localhost:8080/");
    public static String url_prediction_info = url_server + "prediction_info";
    public static String url_news = url_server + "news";
    public static String url_news_detail = url_server + "news_detail";

    public static String team_a = "";
    public static String team_a_image = "";
    public static String team_b = "";
    public static String team_b_image = "";
    public static String match = "";
    public static String series = "";
    public static String stadium = "";
    public static String time = "";
    public static String caption_1 = "";
    public static String caption_2 = "";
    public static String caption_3 = "";
    public static String url_audio = "";
    public static String whatsapp_number = "";
    public static String package_1 = "";
    public static String package_2 = "";
    public static String package_3 = "";
}
