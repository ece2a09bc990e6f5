/*
 * Extends BaseStringView with read, update and check callbacks that each pair a raw ResBase with a
 * name.
 */
package view;

import com.synevia.calbetec.beans.net.ResBase;

public interface StringView extends BaseStringView {
    void onStringRead(ResBase result, String name);

    void onStringUpdated(ResBase result,String name);

    void onStringChecked(ResBase result,String name);

}
