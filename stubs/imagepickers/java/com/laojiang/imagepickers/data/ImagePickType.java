// Stand-in for the image picker library's ImagePickType (com.laojiang.imagepickers): one item or several.
package com.laojiang.imagepickers.data;

public enum ImagePickType {
    /** One item; a tap returns it at once. */
    SINGLE,
    /** Up to maxNum items, confirmed with the done button. */
    MUTIL
}
