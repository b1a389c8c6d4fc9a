/*
 * Names each table of Doctor.db once, and the table classes take their SQL names from here; for
 * example, TBMyInfo gives my_info.
 */
package com.evtario.patientbase.db;

/** The tables of Doctor.db. */
public enum PatientTable {
    TBAccount("account"), TBMyInfo("my_info"), TBDepartmentCategory("department_category"),
    TBDepartmentInfo("department_info"), TBDoctorInfo("doctor_info"), TBHospitalDetail("hospital_detail"),
    TBMessageTime("message_time");

    private final String mTableName;

    PatientTable(String tableName) {
        mTableName = tableName;
    }

    public String getTableName() {
        return mTableName;
    }
}
