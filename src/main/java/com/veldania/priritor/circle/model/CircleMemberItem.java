package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * A member of a circle, as the member picker hands it back (extra "selMembers").
 */
public class CircleMemberItem implements Serializable {

    /**
     * The member picker tells members apart by user_id alone. The nickname is the text of the
     * member's row.
     */
    private long user_id;
    private String nickname;
    private String image;

    public long getUser_id() { return user_id; }
    public void setUser_id(long user_id) { this.user_id = user_id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
}
