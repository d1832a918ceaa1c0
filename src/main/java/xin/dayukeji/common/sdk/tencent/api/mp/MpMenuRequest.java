/*
 * Describes a custom menu for a WeChat official account as a tree: the request holds a list of
 * top-level buttons, and each Button may hold its own list of sub-buttons. The parent Param class
 * receives the HTTP request, and setters on both types return their object, so a whole menu can be
 * built in one chained expression.
 */
package xin.dayukeji.common.sdk.tencent.api.mp;

import java.io.Serializable;
import java.util.List;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

/**
 * 公众号 自定义菜单创建 请求
 */
public class MpMenuRequest extends Param<MpMenuRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    private List<Button> button;
    // ---------------------请求参数结束---------------------

    public MpMenuRequest(HttpRequest<MpMenuRequest> httpRequest) {
        super(httpRequest);
    }

    public List<Button> getButton() {
        return button;
    }

    public MpMenuRequest setButton(List<Button> button) {
        this.button = button;
        return this;
    }

    /**
     * 一个菜单按钮；一级菜单可带 sub_button 子菜单
     */
    public static class Button implements Serializable {
        private String type;    // click、view 等
        private String name;
        private String key;     // click 类型的事件 KEY
        private String url;     // view 类型的网页地址
        /**
         * Recursive: nothing in this class limits depth or count, and a sub-button can itself hold
         * sub-buttons.
         */
        private List<Button> sub_button;

        public String getType() {
            return type;
        }

        public Button setType(String type) {
            this.type = type;
            return this;
        }

        public String getName() {
            return name;
        }

        public Button setName(String name) {
            this.name = name;
            return this;
        }

        public String getKey() {
            return key;
        }

        public Button setKey(String key) {
            this.key = key;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public Button setUrl(String url) {
            this.url = url;
            return this;
        }

        public List<Button> getSub_button() {
            return sub_button;
        }

        /**
         * Stores the list by reference; adding a Button to its own sub_button list would make a
         * cycle.
         */
        public Button setSub_button(List<Button> sub_button) {
            this.sub_button = sub_button;
            return this;
        }
    }
}
