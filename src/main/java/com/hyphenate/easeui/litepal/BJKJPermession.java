/*
 * Stored record holding one permission module name through LitePal's DataSupport; toString returns
 * just that name, and the setter returns this for chaining.
 */
package com.hyphenate.easeui.litepal;

import org.litepal.crud.DataSupport;

/**
 * 权限模块的bean
 */
public class BJKJPermession extends DataSupport {
    private String permessionModule;




    @Override
    public String toString() {
        return permessionModule;
    }

    public String getPermessionModule() {
        return permessionModule;
    }

    public BJKJPermession setPermessionModule(String permessionModule) {
        this.permessionModule = permessionModule;
        return this;
    }


}
