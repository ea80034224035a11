/*
 * Empty class with no fields or methods; it holds nothing.
 */
package cn.com.talrenor.modulebus;

public class IBaseClient {
}
