package com.fenbevex.newsapps.model.weather.alerts

// A weather alert for an area; the views show the first text's desc.
data class WeatherAlert(
    var subscribableArea: SubscribableArea = SubscribableArea(),
    var data: AlertData = AlertData(),
)

data class SubscribableArea(
    var saTitle: String = "",
)

data class AlertData(
    var texts: List<AlertText> = emptyList(),
)

data class AlertText(
    var desc: String = "",
)
