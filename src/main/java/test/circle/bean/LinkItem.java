/*
 * Link payload of a circle item, with only the BaseItem fields.
 */
package test.circle.bean;

public class LinkItem extends BaseItem{

}
