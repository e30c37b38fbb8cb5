/*
 * Declares the setup contract that HttpClient implements and holds the host URLs: the production
 * hosts, which HttpClient.initialize() uses as defaults, test hosts, and paired lists of web and
 * API hosts to choose from when testing.
 */
package com.obrenia.taopengyou.httpclient.service;

public interface IHttpClient {

    public static final String HOST_API_TEST = "http://apitest.sampleapp.example";
    public static final String HOST_WEB_TEST = "http://test.sampleapp.example";
    public static final String[] TEST_HOST_WEB_LIST = new String[]{
            "http://192.168.7.112:80"
            ,"http://192.168.8.77:80"
            , IHttpClient.HOST_WEB, HOST_WEB_TEST
    };
    /**
     * Each entry matches TEST_HOST_WEB_LIST at the same index: the first two add /api to the
     * matching web host, and the last two pair production with production and test with test.
     */
    public static final String[] TEST_HOST_API_LIST = new String[]{
            TEST_HOST_WEB_LIST[0] + "/api",
            TEST_HOST_WEB_LIST[1] + "/api"
            , IHttpClient.HOST_API, HOST_API_TEST
    };

    //正式地址
    public static final String HOST_API = "https://api.sampleapp.example";
    public static final String HOST_WEB = "https://www.sampleapp.example";
    public static final String HOST_IMAGE = "http://images.sampleapp.example";

    /**
     * 初始化网络模块(必须初始化，框架需要URL)
     */
    public IHttpClient initialize();

    /**
     * 注册网络接口
     *
     * @param clz ：接口类
     */
    public <T> T createService(Class<T> clz);
}
