/*
 * Picks random avatar names by gender and turns an avatar name into a drawable resource id.
 * getUserAvatar lowercases the name, so a generated name such as Men3 is looked up as drawable
 * men3.
 */
package com.renbevia.bookie.utils;

import android.content.Context;

import java.util.Random;

public class ImageUtils {
    private static final int MAN = 1;
    private static final int WOMAN = 2;

    /**
     * Returns a drawable id, falling back to men0 for a null name or when no drawable matches.
     * getIdentifier returns 0 for no match, which is why the check compares against 0.
     */
    public static int getUserAvatar(Context context, String name) {
        int res = 0;
        if (name == null) {
            res = context.getResources().getIdentifier("men0", "drawable", context.getPackageName());
        } else if (context.getResources().getIdentifier(name.toLowerCase().trim(), "drawable", context.getPackageName()) != 0) {
            res = context.getResources().getIdentifier(name.toLowerCase().trim(), "drawable", context.getPackageName());
        } else {
            // fall back to the default avatar when no drawable matches
            res = context.getResources().getIdentifier("men0", "drawable", context.getPackageName());
        }
        return res;
    }

    public static String getRandomAvatarNameByGender(int position) {
        StringBuilder randomName = new StringBuilder();
        int typeOfGender;
        Random random = new Random();

        // Position 0 forces a woman avatar and position 1 a man; any other position picks either
        // with about even odds.
        switch (position) {
            case 0:
                typeOfGender = WOMAN;
                break;
            case 1:
                typeOfGender = MAN;
                break;
            default:
                double randomGender = Math.random();
                if (randomGender <= 0.5) {
                    typeOfGender = MAN;
                } else {
                    typeOfGender = WOMAN;
                }
                break;
        }

        switch (typeOfGender) {
            case MAN:
                // Man names span Men0 to Men15, while woman names span Women1 to Women8 because
                // one is added.
                randomName.append("Men").append(random.nextInt(16));
                break;
            case WOMAN:
                randomName.append("Women").append(random.nextInt(8) + 1);
                break;
            default:
                randomName.append("Men0");
                break;
        }
        return randomName.toString();
    }
}
