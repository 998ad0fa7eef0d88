// Stand-in for the old Umeng social SDK class com.umeng.socialize.bean.SocializeEntity, written from the app's calls.
package com.umeng.socialize.bean;

/** The shared item a post belongs to, named by the service descriptor. */
public class SocializeEntity {

    final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
