/*
 * Row operations addressed by list position, with add and subtract also passing the current
 * quantity, plus clearAll and loginMember taking a member code.
 */
package com.obberia.cpos.appinterface;

public interface SelfOperaInterface {
    void addOpera(int position,int currentQty);

    void subOpera(int position,int currentQty);

    void delete(int position);

    void clearAll();

    void loginMember(String memberCode);
}
