/*
 * Like BaseResponse, but the data is a list; callers here treat m_istatus 1 as success.
 */
package com.belnetor.chaoquan.base;

import java.util.List;

/**
 * The app server's reply when the data is a list.
 */
public class BaseListResponse<T> {
    public int m_istatus;
    public String m_strMessage;
    public List<T> m_object;
}
