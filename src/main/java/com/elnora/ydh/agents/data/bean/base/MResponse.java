package com.elnora.ydh.agents.data.bean.base;

/**
 * The response bean that HttpClient.ResponseCallback.onResponse carries.
 */
public class MResponse {
}
