/*
 * Accumulates the pieces of a server request for either GET or POST. A command is written into a
 * string buffer as the controller name, optionally followed by a dot and an action. Parameters are
 * then either appended to that same buffer as &key=value pairs for GET, or collected as name-value
 * pairs for POST. Callers set the command first, then add parameters, and finally read
 * getUrlParams and, for POST, getPOSTParams. The nested enums supply the controller, action and
 * parameter names, a few of them with custom spellings.
 */
package com.zalmevia.acountmanagertest.app.internet;

import android.util.Log;

import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import com.zalmevia.acountmanagertest.app.BuildConfig;
import com.zalmevia.acountmanagertest.app.utility.Constants;
import com.zalmevia.acountmanagertest.app.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class RequestBuilder {

    /**
     * Holds the command and, for GET, the query pairs in call order; nothing is ever removed, so
     * each setCommand call appends after whatever is already there.
     */
    private final StringBuilder builder;
    /**
     * Filled only when mMethod is POST; values are kept here without encoding.
     */
    private final List<NameValuePair> params;
    private final Method mMethod;

    private final boolean commandSet;

    public RequestBuilder(Method method)
    {
        this.commandSet = false;
        this.builder = new StringBuilder();
        this.params = new ArrayList<NameValuePair>();

        // The method is fixed at construction and decides where every later addParam goes; with a
        // null method, addParam records nothing.
        mMethod = method;
    }

    public RequestBuilder setCommand(CONTROLLER controller, ACTION action)
    {
        if(controller == null)
        {
            throw new NullPointerException("Controller cannot be null or empty");
        }

        // The enum prints through toString, so CONTROLLER.account with ACTION.app_login gives
        // account.app-login.
        builder.append(controller);

        if((action != null) )
        {
            builder.append(".").append(action);
        }

        return this;
    }

    public RequestBuilder setCommand(CONTROLLER controller,String action)
    {
        if(controller == null)
        {
            throw new NullPointerException("Controller cannot be null or empty");
        }



        builder.append(controller);

        // Unlike the ACTION overload, an empty string is skipped too, so setCommand(home, "")
        // yields just home.
        if((action != null) && (!action.isEmpty()))
        {
            builder.append(".").append(action);
        }

        return this;
    }

    public RequestBuilder setCommand(CONTROLLER controller)
    {
        if(controller == null)
        {
            throw new NullPointerException("Controller cannot be null or empty");
        }

        builder.append(controller);

        return this;
    }

    public RequestBuilder addParam(PARAM param, String value)
    {
        // A null or empty value is dropped rather than sent and is logged only in debug builds, so
        // a blank optional field never appears in the request.
        if((param != null) &&(value != null )&& (!value.isEmpty()))
        {
            // For GET after setCommand(account, auth), addParam(email, v) makes the buffer
            // account.auth&email= followed by the encoded v. Pairs are appended, so setCommand
            // must come first or they land before the command.
            if(mMethod == Method.GET)
            {
                builder.append("&").append(param).append("=").append(Utility.encodeString(value));
            }
            else if (mMethod == Method.POST)
            {
                params.add(new BasicNameValuePair(param.toString(),value));
            }
        }
        else
        {
            if (BuildConfig.DEBUG)
                Log.e(Constants.LOG_TAG, "RequestBuilder >> addParam : param not set");
        }

        return this;
    }

    public RequestBuilder addParam(String key,String value)
    {
        // Uses the same routing as the enum overload, but the key is taken as given, must itself
        // be non-empty, and is not encoded for GET.
        if((key == null) || (key.isEmpty()) || (value == null)|| (value.isEmpty()))
        {
            if (BuildConfig.DEBUG)
                Log.e(Constants.LOG_TAG, "RequestBuilder >> addParam : param not set");
        }
        else
        {

            if(mMethod == Method.GET)
            {
                builder.append("&").append(key).append("=").append(Utility.encodeString(value));
            }
            else if (mMethod == Method.POST)
            {
                params.add(new BasicNameValuePair(key,value));
            }
        }


        return this;
    }

    public String getUrlParams()
    {
        String str = builder.toString();

        if(str == null)
        {
            str = "";
        }

        return str;
    }

    public List<NameValuePair> getPOSTParams()
    {
        // Returns the builder's own list, so changes the caller makes show up in later reads; it
        // stays empty for GET.
        return params;
    }

    public static enum Method
    {
        POST,
        GET
    }



    /**
     * For a constant with a constructor value, toString yields that value, otherwise the
     * constant's name, so thread prints as thread[] and languages as languages[].
     */
    public static enum PARAM
    {
        username,
        password,
        email,
        birthdate,
        gender,
        country,
        password_re,
        title,
        city,
        zip,
        firstname,
        ip_address,
        full,
        file,
        current,
        pass,
        pass_re,
        site_domain,
        new_msg_sound,
        new_msg_email,
        visited_email,
        newsletter_off,
        matchmaker_off,
        first_photo_off,
        online_user_off,
        warn_nudity,
        favorited_email,
        email_re,
        privated_email,
        term,
        user_id,
        reason,
        gellery_id,
        image_id,
        gallery_id,
        thread("thread[]"),
        video_id,
        flirt_id,
        page,

        owner_id,
        thread_id,
        body,
        reply_text,
        section,
        age_from,
        age_to,
        distance,
        has_photo,
        has_video,
        looking,
        submitted,
        autologin,
        anybody,
        update,
        id,

        rotation,
        rotate,

        width,
        height,
        x,
        y,

        version,
        w,
        h,
        provider,
        token,
        crop,

        languages("languages[]"),
        force_register,
        topic,
        name,


        can_pay_with_coins,
        pay_method,
        item,

        ;

        String value;

        private PARAM(String value)
        {
            this.value = value;
        }

        private PARAM()
        {}

        public String toString()
        {
            return value == null ? super.toString() : value ;
        }
    }

    /**
     * app_login prints as app-login and mDefault as default; every other action prints its own
     * name.
     */
    public static enum ACTION
    {
        auth,
        view,
        resetpassword,
        profileprogress,
        logout,
        getbyusername,
        addimage,
        add,
        selectall,
        updatelogin,
        notifications,
        updatenotifications,
        description,
        updateinformation,
        zipcitylookup,
        contact,
        nearby,
        checknewmessages,
        privacysettings,
        accept,
        reject,
        deleteimage,
        markasread,
        deletevideo,
        likeimage,
        sendnewmessage,
        replymessage,
        updatesget,
        delete,
        addvideo,
        updateprivacysettings,
        getinbox,
        defaultavatar,
        basic,
        updatesession,
        sessionupdate,
        autologin,
        updatesseen,
        updatecontact,
        updateimage,
        likevideo,
        api,

        app_login("app-login"),
        updatedescription,
        subscriptionstatus,
        get,
        structure,
        browse,
        seen,
        website_genders,
        email,
        validateusername,
        moveto,
        deletemessage,

        endpointregister,
        endpointunregister,

        mDefault("default"),
        get_price,
        ;

        String value;

        private ACTION (String value)
        {
            this.value = value;
        }

        private ACTION ()
        {}

        public String toString()
        {
            return value == null ? super.toString() : value ;
        }
    }

    /**
     * Controllers carry no custom value, so each prints exactly as its constant name.
     */
    public static enum CONTROLLER
    {
        authorize,
		profile,	
        account,
        register,
        inbox,
        account_edit,
        autolist_visits,
        list_requests,   	//controller=list_requests
        autolist_history,
        list_blocked,
        autolist_favorites,
        list_favorites,
        list_private,		//controller=list_private
        browse,
        users_reports,
        online,
        videos,
        flirts,
        message,
        search,
        home,
        android,
        autolist_private,
        contact,
        static_pages,
        autolist_contacts,
        users_updates,
        photos,
        sns,
        coins,
        utils,
        ;
    }
}
