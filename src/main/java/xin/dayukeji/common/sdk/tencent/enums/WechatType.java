/*
 * Lists four client kinds as constants named app, mini, h5 and code.
 */
package xin.dayukeji.common.sdk.tencent.enums;

public enum WechatType {
    app,
    mini,
    h5,
    code
}
