/*
 * Server answer of the weather call: the ApiResponse code and message, and a data object. Gson
 * fills its strings and lists from the JSON fields of the same names. index holds iname and detail
 * pairs, and aqi holds groups, each with its own list of AqiInfo measures. A list the JSON lacks
 * is null, not empty, so callers check it before iterating.
 */
package cm.esplanet.walk.entity;

import cm.esplanet.walk.http.ApiResponse;

import java.util.List;

/**
 * A city's weather: temperature, weather text, date, life indices and air quality.
 */
public class WeatherEntity extends ApiResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The temperature is kept as the server's text, not as a number.
         */
        private String temp;
        private String weather;
        private String date;
        private List<Index> index;
        private List<Aqi> aqi;

        public String getTemp() {
            return temp;
        }

        public String getWeather() {
            return weather;
        }

        public String getDate() {
            return date;
        }

        public List<Index> getIndex() {
            return index;
        }

        public List<Aqi> getAqi() {
            return aqi;
        }
    }

    public static class Index {
        private String iname;
        private String detail;

        public String getIname() {
            return iname;
        }

        public String getDetail() {
            return detail;
        }
    }

    public static class Aqi {
        private List<AqiInfo> aqiinfo;

        public List<AqiInfo> getAqiinfo() {
            return aqiinfo;
        }
    }

    public static class AqiInfo {
        private String measure;

        public String getMeasure() {
            return measure;
        }
    }
}
