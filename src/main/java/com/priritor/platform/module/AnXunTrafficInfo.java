package com.priritor.platform.module;

/**
 * Reply of the traffic query (70004): the traffic near a position, its road-by-road description
 * and the overall evaluation.
 */
public class AnXunTrafficInfo {

    /**
     * Null until set. Check it, and then evaluation, before reading either description.
     */
    private TrafficinfoBean trafficinfo;

    public TrafficinfoBean getTrafficinfo() {
        return trafficinfo;
    }

    public static class TrafficinfoBean {

        private String description;
        private EvaluationBean evaluation;

        public String getDescription() {
            return description;
        }

        public EvaluationBean getEvaluation() {
            return evaluation;
        }

        public static class EvaluationBean {

            /**
             * The overall evaluation's text, as opposed to the road-by-road description above.
             */
            private String description;

            public String getDescription() {
                return description;
            }
        }
    }
}
