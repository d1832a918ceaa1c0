/*
 * Plain enum of four constants; name() gives each one's text, for example WX_MINI.
 */
package xin.dayukeji.common.enums;

/**
 * 微信支付下单所在平台：APP、小程序、公众号、H5
 */
public enum Platform {
    WX_APP,
    WX_MINI,
    WX_MP,
    WX_H5
}
