package com.melrono.taojinzi.net;

/**
 * The same client as http.ApiClient, under the name the points screens import.
 */
public class ApiClient extends com.melrono.taojinzi.http.ApiClient {
}
