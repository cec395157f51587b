/*
 * Plain holder for one student's attendance row, with parent id, names, class, division, roll
 * number, mobile number and a present flag.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

public class StudentObject {
        public String parentId;
        public String divName;
        public String studLastName;
        public String rollNo;
        public String studFirstName ;
        public String className ;
        public String mobileNo;
        public boolean isPresent;


        /**
         * Copies each argument into the field of the same name in order; several arguments are
         * adjacent Strings, so swapping two at a call site compiles without error but stores wrong
         * values.
         */
        public StudentObject(String parentId, String divName,  String studLastName, String rollNo, String studFirstName, String className, String mobileNo, boolean isPresent) {
                this.parentId = parentId ;
                this.divName = divName ;
                this.studLastName = studLastName;
                this.rollNo = rollNo ;
                this.studFirstName = studFirstName ;
                this.className = className ;
                this.mobileNo = mobileNo ;
                this.isPresent = isPresent ;
        }

}
