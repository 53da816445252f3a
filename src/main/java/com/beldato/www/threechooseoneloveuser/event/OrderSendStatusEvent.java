package com.beldato.www.threechooseoneloveuser.event;

/**
 * 订单发送成功后通知主页刷新订单一览
 */
public class OrderSendStatusEvent {
}
