/*
 * Video payload of a circle item; it adds nothing to BaseItem.
 */
package test.circle.bean;

public class VideoItem extends BaseItem {

}
