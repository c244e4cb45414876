package com.fenbevex.newsapps.store

import com.fenbevex.newsapps.service.gson.RetrofitGsonRetrofitService
import com.google.gson.Gson

// The JSON service and the Gson that turns its answers into models.
class RetrofitGson(val service: RetrofitGsonRetrofitService, val gson: Gson)
