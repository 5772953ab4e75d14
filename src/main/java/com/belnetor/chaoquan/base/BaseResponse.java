/*
 * Parsed from JSON; screens here accept the data only when m_istatus is 1.
 */
package com.belnetor.chaoquan.base;

/**
 * The app server's reply: a status, a message and the data.
 */
public class BaseResponse<T> {
    public int m_istatus;
    public String m_strMessage;
    public T m_object;
}
