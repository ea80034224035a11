/*
 * Empty subclass of IBaseClient; it adds no members of its own.
 */
package cn.com.talrenor.lib_utils.esmodule.esbean;

import cn.com.talrenor.modulebus.IBaseClient;

public class ESModuleBean extends IBaseClient {
}
