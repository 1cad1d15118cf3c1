/*
 * Serializable Gson target that nests packages inside payment methods: the reply holds a list of
 * Method, and each Method has a title, a logo and its own list of Package.
 */
package com.seltarel.projecthelodemo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentMethod implements Serializable {

    @SerializedName("success")
    public int success;

    @SerializedName("payment_methods")
    public List<Method> paymentMethod = new ArrayList<>();

    public class Method implements Serializable{

        @SerializedName("title")
        public String title;

        @SerializedName("logo")
        public String logo;

        @SerializedName("payment_packages")
        public List<Package> paymentPackage = new ArrayList<>();

    }

    public class Package implements Serializable{

        /**
         * The JSON key package fills coins, and the JSON key coins fills limit.
         */
        @SerializedName("package")
        public String coins;

        @SerializedName("coins")
        public int limit;

    }
}
