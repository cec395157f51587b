/*
 * Declares the teacher app's HTTP endpoints as a Retrofit service: each method maps a verb and
 * path to a request and returns a Call that sends nothing until it is executed or enqueued. @Body
 * arguments are serialized by the registered converter, @Query arguments become URL parameters,
 * and the upload methods build multipart bodies from caller-made RequestBody and
 * MultipartBody.Part values. Paths carry different prefixes, such as MobileApp/rest,
 * SchoolConnect/rest/school/v1 and bare ones like exam/v1. None starts with a slash, so each
 * resolves relative to the base URL of whichever Retrofit instance creates this service. Most
 * replies are decoded into response models, while several exam and adminAlert calls return the raw
 * ResponseBody.
 */
package com.garritia.schoolconnect.teacher.api;

import com.garritia.schoolconnect.teacher.api.requestmodels.AddMarkRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.AlertCategoryRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.AlertDetailRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.AlertDivisionRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.AlertStudentRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.CheckAttendanceRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.ClassListRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.DivisionListRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.ForgotPassword;
import com.garritia.schoolconnect.teacher.api.requestmodels.GetSchoolFeatures;
import com.garritia.schoolconnect.teacher.api.requestmodels.LoginRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.MessageRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.OldLoginRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.StudentAttendanceObject;
import com.garritia.schoolconnect.teacher.api.requestmodels.StudentRemarkObject;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitAlertRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitAttendanceRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitCircularRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitClassworkRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitExamMarkRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitLectureRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitPhotoAlbumRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.UpdateDeviceKeyRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.ViewSubmissionRequest;
import com.garritia.schoolconnect.teacher.api.responsepojos.AlertDivisionResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.AttendanceDetailsResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.AttendanceInfoResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.CheckAttendanceResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.ClassListResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.DeleteMessageResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.DivisionListResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.ExamRemarkInfoResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.ExamRemarkResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.FileUploadResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.ForgotPasswordResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.GetChatDetailsResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.GetChatListResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.GetNewChatResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.GetSchoolFeatureResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.HolidayMainResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.LoginResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.MarksResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.ReportCardInfoResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.ReportLinkInfoResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.SubmitAttendanceResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.SubmitPhotoAlbumResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.UpdateDeviceKeyResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserConfigResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.ViewMarkMainResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.getFilledAttendanceDateResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AppApi {

    /**
     * Fetches configuration for one student context through six query parameters. Retrofit
     * URL-encodes each value and drops any parameter whose argument is null, so callers can leave
     * unknown fields out instead of sending them empty.
     */
    @GET("student/config")
    Call<UserConfigResponse> getUserConfiguration(@Query("dbName") String dbName,
                                                  @Query("schoolDB") String schoolDB,
                                                  @Query("parentID") String parentID,
                                                  @Query("className") String className,
                                                  @Query("divName") String divName,
                                                  @Query("sessionYear") String sessionYear);

    /**
     * Takes the same LoginRequest and returns the same LoginResponse as doLogin but has no
     * SchoolConnect/rest prefix, so the two reach different URLs with identical request and
     * response handling.
     */
    @POST("school/v1/validateLogin")
    Call<LoginResponse> mockDoLogin(@Body LoginRequest loginRequest);

    /**
     * Older login path that decodes the reply straight into UserObject instead of a LoginResponse,
     * so its callers read user fields directly from the result.
     */
    @POST("MobileApp/rest/login/validateLogin")
    Call<UserObject> oldLogin(@Body OldLoginRequest loginRequest);

    /**
     * Shares CheckAttendanceRequest with getFilledAttendanceDate, so one request object can feed
     * both calls. Each returned Call can still be executed only once and must be cloned to be sent
     * again.
     */
    @POST("MobileApp/rest/calendar/checkAttendance")
    Call<CheckAttendanceResponse> getAttendanceStatus(@Body CheckAttendanceRequest checkAttendanceRequest);

    //Log In Api
    @POST("SchoolConnect/rest/school/v1/validateLogin")
    Call<LoginResponse> doLogin(@Body LoginRequest loginRequest);

    //Forgot Password
    @POST("SchoolConnect/rest/school/v1/forgotPassword")
    Call<ForgotPasswordResponse> forgotPassword(@Body ForgotPassword forgotPassword);

    // Update Device Key to Server
    @POST("SchoolConnect/rest/school/v1/updateDeviceKey")
    Call<UpdateDeviceKeyResponse> updateDeviceKey(@Body UpdateDeviceKeyRequest updateDeviceKeyRequest);


    //Update Attendance
    @POST("MobileApp/rest/calendar/submitAttendance")
    Call<SubmitAttendanceResponse> submitAttendance(@Body SubmitAttendanceRequest submitAttendanceRequest);

    //Get Holiday List
    @GET("holiday/list")
    Call<HolidayMainResponse> getAttendanceHoliday(@Query("className") String className,
                                         @Query("divName") String divName,
                                         @Query("date") String date,
                                         @Query("db") String db);

    /**
     * Lists a teacher's communications. status and includeClosed are plain strings, so the caller
     * formats whatever flag values the server reads, and a null for either leaves it out of the
     * query.
     */
    @GET("communication/teacher/communicationList")
    Call<GetChatListResponse> getChatList(@Query("schoolDB") String schoolDB,
                                       @Query("teacherID") String teacherID,
                                       @Query("status") String status,
                                       @Query("includeClosed") String includeClosed);

    /**
     * Loads one conversation using the same schoolDB and communicationID pair that
     * closeCommunication takes, so both address a conversation the same way.
     */
    @GET("communication/detail")
    Call<GetChatDetailsResponse> getChatDetails(@Query("schoolDB") String schoolDB,
                                                  @Query("communicationID") String communicationID);

    /**
     * Posts a MessageRequest and decodes the reply as GetNewChatResponse, the type
     * closeCommunication also returns, so one handler can process both replies.
     */
    @POST("communication/sendMessage")
    Call<GetNewChatResponse> sendMessage(@Body MessageRequest messageRequest);

    @PUT("message/delete")
    Call<DeleteMessageResponse> deleteMessageFromServer(@Query("db") String db,
                                          @Query("parentID") String parentID,
                                          @Query("messageType") String messageType,
                                          @Query("messageId") String messageId);

    /**
     * Targets message/markforDelete rather than message/delete. The Java parameter is teacherId,
     * but the query key is teacherID, and only the key appears in the URL.
     */
    @PUT("message/markforDelete")
    Call<DeleteMessageResponse> deleteMessage(@Query("db") String db,
                                                @Query("teacherID") String teacherId,
                                                @Query("messageType") String messageType,
                                                @Query("messageId") String messageId);


    /**
     * Closes a conversation using query parameters only and an empty PUT body. The reply reuses
     * GetNewChatResponse.
     */
    @PUT("communication/teacher/closeCommunication")
    Call<GetNewChatResponse> closeCommunication(@Query("schoolDB") String schoolDB,
                                                @Query("communicationID") String communicationID,
                                                @Query("teacherID") String teacherID);


    @Multipart
    @Headers("Transfer-Encoding: chunked")
    @POST("MobileApp/upload")
    Call<FileUploadResponse> upload(@Query("instDbValue") String instDbValue,
                                    @Part("adminLevel") RequestBody adminLevel,
                                    @Part("classDivList") RequestBody classDivList,
                                    @Part("className") RequestBody className,
                                    @Part("classWorkType") RequestBody classWorkType,
                                    @Part("custGroupId") RequestBody custGroupId,
                                    @Part("custGroupName") RequestBody custGroupName,
                                    @Part("divName") RequestBody divName,
                                    @Part("fileExt") RequestBody fileExt,
                                    @Part("fileName") RequestBody fileName,
                                    @Part("groupId") RequestBody groupId,
                                    @Part("groupName") RequestBody groupName,
                                    @Part("homeWorkDate") RequestBody homeWorkDate,
                                    @Part("homeWorkDesc") RequestBody homeWorkDesc,
                                    @Part("language") RequestBody language,
                                    @Part("pId") RequestBody pId,
                                    @Part("parentId") RequestBody parentId,
                                    @Part("subject") RequestBody subject,
                                    @Part("teacherId") RequestBody teacherId,
                                    @Part MultipartBody.Part file);

    /**
     * adminLevel is a String rather than a RequestBody, so Retrofit encodes it with the registered
     * request-body converter instead of using a media type the caller picks. instDbValue sits
     * among the parts in the signature but still goes to the URL query, because only its
     * annotation decides where it is sent.
     */
    @Multipart
    @Headers("Transfer-Encoding: chunked")
    @POST("MobileApp/alert/upload")
    Call<FileUploadResponse> uploadAlert(@Part("adminLevel") String adminLevel,
                                         @Part("classDivList") RequestBody classDivList,
                                         @Part("className") RequestBody className,
                                         @Part("custGroupId") RequestBody custGroupId,
                                         @Part("custGroupName") RequestBody custGroupName,
                                         @Part("discription") RequestBody discription,
                                         @Part("divName") RequestBody divName,
                                         @Part("fileExt") RequestBody fileExt,
                                         @Part("fileName") RequestBody fileName,
                                         @Part("groupId") RequestBody groupId,
                                         @Part("groupName") RequestBody groupName,
                                         @Query("instDbValue") String instDbValue,
                                         @Part("language") RequestBody language,
                                         @Part("pId") RequestBody pId,
                                         @Part("parentId") RequestBody parentId,
                                         @Part("teacherId") RequestBody teacherId,
                                         @Part("sentVia") RequestBody sentVia,
                                         @Part("selectText") RequestBody selectText,
                                         @Part("startDate") RequestBody startDate,
                                         @Part("expiryDate") RequestBody expiryDate,
                                         @Part MultipartBody.Part file);

    /**
     * Takes the same parts as uploadAlert plus subject, in a different order. Every argument is
     * positional, so a caller switching between the two must match each value to its part name,
     * not to its slot in the other method.
     */
    @Multipart
    @Headers("Transfer-Encoding: chunked")
    @POST("MobileApp/circular/upload")
    Call<FileUploadResponse> uploadCircular(@Part("adminLevel") String adminLevel,
                                            @Part("classDivList") RequestBody classDivList,
                                            @Part("className") RequestBody className,
                                            @Part("custGroupId") RequestBody custGroupId,
                                            @Part("custGroupName") RequestBody custGroupName,
                                            @Part("discription") RequestBody discription,
                                            @Part("divName") RequestBody divName,
                                            @Part("fileExt") RequestBody fileExt,
                                            @Part("fileName") RequestBody fileName,
                                            @Part("groupId") RequestBody groupId,
                                            @Part("groupName") RequestBody groupName,
                                            @Query("instDbValue") String instDbValue,
                                            @Part("language") RequestBody language,
                                            @Part("pId") RequestBody pId,
                                            @Part("parentId") RequestBody parentId,
                                            @Part("subject") RequestBody subject,
                                            @Part("teacherId") RequestBody teacherId,
                                            @Part("sentVia") RequestBody sentVia,
                                            @Part("selectText") RequestBody selectText,
                                            @Part("startDate") RequestBody startDate,
                                            @Part("expiryDate") RequestBody expiryDate,
                                            @Part MultipartBody.Part file);


    /**
     * The broadest upload, adding exam dates, maxMarks, hwSubmitAllowed, googleFormLink and six
     * file slots. Retrofit adds a MultipartBody.Part only when its argument is non-null. A caller
     * with three attachments passes them as file1 to file3 and null for file4 to file6, and the
     * request then carries three file parts. Each file's part name comes from how the caller built
     * that part.
     */
    @Multipart
    @Headers("Transfer-Encoding: chunked")
    @POST("MobileApp/classwork/upload")
    Call<FileUploadResponse> uploadClasswork(@Part("adminLevel") String adminLevel,
                                             @Part("classDivList") RequestBody classDivList,
                                             @Part("className") RequestBody className,
                                             @Part("classWorkType") RequestBody classWorkType,
                                             @Part("custGroupId") RequestBody custGroupId,
                                             @Part("custGroupName") RequestBody custGroupName,
                                             @Part("divName") RequestBody divName,
                                             @Part("fileExt") RequestBody fileExt,
                                             @Part("fileName") RequestBody fileName,
                                             @Part("groupId") RequestBody groupId,
                                             @Part("groupName") RequestBody groupName,
                                             @Part("homeWorkDate") RequestBody homeWorkDate,
                                             @Part("homeWorkDesc") RequestBody homeWorkDesc,
                                             @Part("language") RequestBody language,
                                             @Part("pId") RequestBody pId,
                                             @Part("parentId") RequestBody parentId,
                                             @Part("subject") RequestBody subject,
                                             @Part("teacherId") RequestBody teacherId,
                                             @Part("examStartDate") RequestBody examStartDate,
                                             @Part("examEndDate") RequestBody examEndDate,
                                             @Part("maxMarks") RequestBody maxMarks,
                                             @Part("hwSubmitAllowed") RequestBody hwSubmitAllowed,
                                             @Part("discription") RequestBody discription,
                                             @Part("googleFormLink") RequestBody googleFormLink,
                                             @Query("instDbValue") String instDbValue,
                                             @Part("sentVia") RequestBody sentVia,
                                             @Part("selectText") RequestBody selectText,
                                             @Part MultipartBody.Part file1,
                                             @Part MultipartBody.Part file2,
                                             @Part MultipartBody.Part file3,
                                             @Part MultipartBody.Part file4,
                                             @Part MultipartBody.Part file5,
                                             @Part MultipartBody.Part file6);

    /**
     * Lists exam names for one teacher in the database named by db. getRemarksInfo,
     * getSubjectMarks and getAttendanceInfo each take an examID together with this same teacherId
     * and db pair.
     */
    @GET("examremarks/getExamNames")
    Call<ExamRemarkResponse> getExamNames(@Query("teacherId") String teacherId,
                                          @Query("db") String db);

    /**
     * Unlike its neighbours it also sends loginid, so the caller needs both the teacher ID and the
     * login ID. The query keys here are teacherId and examID, exactly as written, and the chat
     * calls spell the teacher key teacherID.
     */
    @GET("examremarks/getRemarksInfo")
    Call<ExamRemarkInfoResponse> getRemarksInfo(@Query("examID") String examID,
                                                @Query("teacherId") String teacherId,
                                                @Query("db") String db,
                                                @Query("loginid") String loginid);
    /**
     * Returns the raw ResponseBody with no conversion, so the caller must read and close it and
     * find any status in the body text itself.
     */
    @POST("examremarks/submitRemarksInfo")
    Call<ResponseBody> submitRemarksInfo(@Body StudentRemarkObject studentRemarkObject);

    /**
     * Shares ViewMarkMainResponse with viewMarksdetail and getSubjectMarks, so one parsing path
     * serves edit, view and per-subject mark lists.
     */
    @GET("exam/v1/editMarksdetail")
    Call<ViewMarkMainResponse> getEditMarksdetail(@Query("teacherId") String teacherId,
                                                  @Query("db") String db);

    /**
     * Creates marks with POST. updateMarks sends the same AddMarkRequest type with PUT, so only
     * the verb and path tell the server whether the marks are new or changed.
     */
    @POST("exam/v1/addMarks")
    Call<MarksResponse> addExamMarks(@Body AddMarkRequest marksRequest);

    /**
     * Sends the same teacherId and db pair as getEditMarksdetail to a different path and uses the
     * same response type.
     */
    @GET("exam/v1/viewMarksdetail")
    Call<ViewMarkMainResponse> viewMarksdetail(@Query("teacherId") String teacherId,
                                               @Query("db") String db);

    /**
     * Narrows marks to one subject and one exam. A null subjectId or examID is omitted from the
     * query rather than sent as an empty value.
     */
    @GET("exam/v1/getSubjectMarks")
    Call<ViewMarkMainResponse> getSubjectMarks(@Query("teacherId") String teacherId,
                                               @Query("db") String db,
                                               @Query("subjectId") String subjectId,
                                               @Query("examID") String examID);

    /**
     * Returns MarksResponse like addExamMarks, so results of creating and updating marks can be
     * checked the same way.
     */
    @PUT("exam/v1/updateMarks")
    Call<MarksResponse> updateMarks(@Body AddMarkRequest marksRequest);

    /**
     * The Java parameter is examId, but the query key is examID, the same key getRemarksInfo uses.
     */
    @GET("examattendance/getAttendanceInfo")
    Call<AttendanceDetailsResponse> getAttendanceInfo(@Query("examID") String examId,
                                                      @Query("teacherId") String teacherId,
                                                      @Query("db") String db);


    /**
     * Like submitRemarksInfo, it posts a student object and hands back the unconverted body for
     * the caller to read and close.
     */
    @POST ("examattendance/submitAttendanceInfo")
    Call<ResponseBody> submitAttendanceInfo(@Body StudentAttendanceObject studentAttendanceObject);

    /**
     * Needs only teacherId and db, with no exam ID, unlike getAttendanceInfo.
     */
    @GET("examattendance/getAttendanceheadings")
    Call<AttendanceInfoResponse> getAttendanceheadings(@Query("teacherId") String teacherId,
                                            @Query("db") String db);

    /**
     * All six values are strings. rollNos is a single query value, so several roll numbers have to
     * be packed into that one string in whatever form the server parses.
     */
    @GET("performance/getReportCardLink")
    Call<ReportLinkInfoResponse> getReportCardLink(@Query("teacherId") String teacherId,
                                                   @Query("db") String db,
                                                   @Query("rollNos") String rollNos,
                                                   @Query("reportType") String reportType,
                                                   @Query("classID") String classID,
                                                   @Query("divID") String divID);
    /**
     * Takes reportType like getReportCardLink and returns the same ReportLinkInfoResponse type, so
     * one reportType value can drive both the class and division lookup and the link request.
     */
    @GET("performance/getClassDivBasedOnReportTemplate")
    Call<ReportLinkInfoResponse> getClassDivBasedOnReportTemplate(@Query("teacherId") String teacherId,
                                                   @Query("db") String db,
                                                   @Query("reportType") String reportType);

    /**
     * Selects students by the classID and divID pair that getReportCardLink also takes.
     */
    @GET("performance/getClassStudentDetails")
    Call<ReportCardInfoResponse> getClassStudentDetails(@Query("teacherId") String teacherId,
                                                        @Query("db") String db,
                                                        @Query("classID") String classID,
                                                        @Query("divID") String divID);

    /**
     * The adminAlert calls that return ResponseBody leave JSON parsing to caller code rather than
     * to a converter. Each such body must be fully read and then closed.
     */
    @POST("MobileApp/rest/adminAlert/getAlertGroupList")
    Call<ResponseBody> getAlertCategoryList(@Body AlertCategoryRequest alertCategoryRequest);

    /**
     * Posts an AlertStudentRequest and returns the unconverted body, like the other adminAlert
     * calls apart from getDivisions.
     */
    @POST("MobileApp/rest/adminAlert/getClassDivStudData")
    Call<ResponseBody> getClassDivStudData(@Body AlertStudentRequest alertStudentRequest);

    /**
     * Fetches alert details as a raw body that the caller parses.
     */
    @POST("MobileApp/rest/adminAlert/getAlertDetails")
    Call<ResponseBody> getAlertDetails(@Body AlertDetailRequest alertDetailRequest);

    /**
     * Posts a SubmitAlertRequest and returns the raw body, so success has to be judged from the
     * body text, not a typed field.
     */
    @POST("MobileApp/rest/adminAlert/submitAlert")
    Call<ResponseBody> submitAlert(@Body SubmitAlertRequest submitAlertRequest);

    /**
     * The only adminAlert call with a typed result, converted into AlertDivisionResponse by the
     * registered converter.
     */
    @POST("MobileApp/rest/adminAlert/getDivisions")
    Call<AlertDivisionResponse> getDivisions(@Body AlertDivisionRequest alertDivisionRequest);

    /**
     * Posts a ViewSubmissionRequest and returns the raw body, which the caller parses.
     */
    @POST("MobileApp/rest/adminAlert/viewSubmissions")
    Call<ResponseBody> viewSubmissions(@Body ViewSubmissionRequest viewSubmissionRequest);

    /**
     * submitClassWork, submitCircular, submitLecture and submitExamPaperMarks each post their own
     * request model to a sibling adminAlert path and return the body unconverted.
     */
    @POST("MobileApp/rest/adminAlert/submitClassWork")
    Call<ResponseBody> submitClassWork(@Body SubmitClassworkRequest submitClassworkRequest);

    @POST("MobileApp/rest/adminAlert/submitCircular")
    Call<ResponseBody> submitCircular(@Body SubmitCircularRequest submitCircularRequest);

    @POST("MobileApp/rest/adminAlert/submitLecture")
    Call<ResponseBody> submitLecture(@Body SubmitLectureRequest submitLectureRequest);

    @POST("MobileApp/rest/adminAlert/submitExamPaperMarks")
    Call<ResponseBody> submitExamPaperMarks(@Body SubmitExamMarkRequest submitExamMarkRequest);

    /**
     * Sits under the same SchoolConnect/rest/school/v1 prefix as login, forgotPassword and
     * updateDeviceKey, and decodes into GetSchoolFeatureResponse.
     */
    @POST("SchoolConnect/rest/school/v1/getFeatures")
    Call<GetSchoolFeatureResponse> getSchoolFeatures(@Body GetSchoolFeatures getSchoolFeatures);

    /**
     * Class lists and division lists come from two separate POSTs, getClassList and
     * getDivisionsList, each with its own request model.
     */
    @POST("MobileApp/rest/photoGallay/getClassList")
    Call<ClassListResponse> getClassList(@Body ClassListRequest classListRequest);

    @POST("MobileApp/rest/photoGallay/getDivisionList")
    Call<DivisionListResponse> getDivisionsList(@Body DivisionListRequest divisionListRequest);

    /**
     * Creates an album in one multipart request. pId and instDbValue go into the query string;
     * title, description, class and division go as named parts. Up to six photos go as parts named
     * by the caller-built MultipartBody.Part values. Retrofit leaves out a null photo argument, so
     * an album with one picture passes photo1 and five nulls.
     */
    @Multipart
    @Headers("Transfer-Encoding: chunked")
    @POST("MobileApp/album/create")
    Call<FileUploadResponse> photoAlbumUpload(@Query("pId") String pId,
                                              @Query("instDbValue") String instDbValue,
                                              @Part("albumTitle") RequestBody albumTitle,
                                              @Part("albumDescription") RequestBody albumDescription,
                                              @Part("className") RequestBody className,
                                              @Part("divisionName") RequestBody divisionName,
                                              @Part MultipartBody.Part photo1,
                                              @Part MultipartBody.Part photo2,
                                              @Part MultipartBody.Part photo3,
                                              @Part MultipartBody.Part photo4,
                                              @Part MultipartBody.Part photo5,
                                              @Part MultipartBody.Part photo6);

    /**
     * Posts a SubmitPhotoAlbumRequest through the registered converter and decodes
     * SubmitPhotoAlbumResponse. It is a separate request from the multipart photoAlbumUpload.
     */
    @POST("MobileApp/rest/photoGallay/submitAlbum")
    Call<SubmitPhotoAlbumResponse> submitPhotoAlbum(@Body SubmitPhotoAlbumRequest submitPhotoAlbumRequest);



    /**
     * Reuses CheckAttendanceRequest from getAttendanceStatus but decodes the reply into
     * getFilledAttendanceDateResponse instead.
     */
    @POST("MobileApp/rest/calendar/getFilledAttendanceDate")
    Call<getFilledAttendanceDateResponse> getFilledAttendanceDate(@Body CheckAttendanceRequest checkAttendanceRequest);




}
