/*
 * Builds a FavortItem holding a new User made from the given id, name and head.
 */
package test.circle.utils;

import test.circle.bean.FavortItem;
import test.circle.bean.User;

public class CircleDataUtils {
    public static FavortItem createCurUserFavortItem(String userId, String name,String head) {
        FavortItem favortItem = new FavortItem();
        // Long.parseLong throws NumberFormatException unless userId is a decimal long.
        User user = new User(Long.parseLong(userId), name,head);
        favortItem.setUser(user);
        return favortItem;
    }
}
