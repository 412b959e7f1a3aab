// Stand-in for MultiSelectDialog's MultiSelectModel (com.abdeveloper:MultiSelectDialog), which is not served.
// One choice of a MultiSelectDialog: an id and the name shown for it.
package com.abdeveloper.library;

public class MultiSelectModel {

    private final int id;
    private final String name;

    public MultiSelectModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    int getId() {
        return id;
    }

    String getName() {
        return name;
    }
}
