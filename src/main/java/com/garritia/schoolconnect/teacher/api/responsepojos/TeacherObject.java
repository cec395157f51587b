/*
 * Plain holder for a teacher's id and name.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

public class TeacherObject {

        public String TeacherId;
        public String TeacherName;
}
