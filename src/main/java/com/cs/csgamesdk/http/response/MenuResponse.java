/*
 * Holds a menu reply that keeps its own code, msg and data fields instead of extending Response;
 * the data splits FloatMenu entries into a main list and a sub list.
 */
package com.cs.csgamesdk.http.response;

import com.cs.csgamesdk.entity.FloatMenu;

import java.util.List;

public class MenuResponse {

    /**
     * The code is a String, so status checks compare text, not numbers.
     */
    private String code;
    private String msg;
    private MenuResponseData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public MenuResponseData getData() {
        return data;
    }

    public void setData(MenuResponseData data) {
        this.data = data;
    }

    public class MenuResponseData{
        /**
         * Either list stays null until set, so callers that iterate over them need a null check
         * first.
         */
        private List<FloatMenu> main_menu;
        private List<FloatMenu> sub_menu;

        public List<FloatMenu> getMain_menu() {
            return main_menu;
        }

        public void setMain_menu(List<FloatMenu> main_menu) {
            this.main_menu = main_menu;
        }

        public List<FloatMenu> getSub_menu() {
            return sub_menu;
        }

        public void setSub_menu(List<FloatMenu> sub_menu) {
            this.sub_menu = sub_menu;
        }
    }
}
