package xin.dayukeji.common.sdk.tencent.api.media;

/**
 * Lower-case constants; renaming one changes its name() and valueOf() text.
 */
public enum Region {
    bj,//:北京
    gz,//:广州
    sh,//:上海
    hk,//:香港
    ca,//:北美
    sg,//:新加坡
    usw,//:硅谷
    cd,//:成都
    de,//:法兰克福
    kr,//:首尔
    shjr,//:上海金融
    szjr,//:深圳金融
    gzopen;//:广州Open
}
