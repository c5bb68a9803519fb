/*
 * Checks that LinkUrl builds each API path and that Gson fills MakeModel from snake_case JSON
 * keys.
 */
package com.lorlevia.project.jibapplication.php;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class PhpTest {

    @Test
    public void linkUrlBuildsApiUrls() {
        String urls = String.join(" ", LinkUrl.menu(), LinkUrl.detail("1"), LinkUrl.food(), LinkUrl.make("2"),
                LinkUrl.comment("3"), LinkUrl.zone(), LinkUrl.restaurant("0"));
        // Replacing BASEURL with "|" leaves only each suffix, so detail("1") reads
        // "|detail.php?id=1" whatever the base address is.
        assertEquals("|menu.php |detail.php?id=1 |food.php |make.php?id=2 |comment.php?id=3 |zone.php |restaurant.php?id=0",
                urls.replace(LinkUrl.BASEURL, "|"));
    }

    @Test
    public void gsonReadsMakeRow() {
        // Every value is a JSON string and comes back unchanged through its getter.
        MakeModel make = new Gson().fromJson(
                "{\"make_id\":\"5\",\"make_detail\":\"ต้ม\",\"make_img\":\"a.jpg\",\"food_id\":\"9\"}", MakeModel.class);
        assertEquals("5", make.getMakeId());
        assertEquals("ต้ม", make.getMakeDetail());
        assertEquals("a.jpg", make.getMakeImg());
        assertEquals("9", make.getFoodId());
    }
}
