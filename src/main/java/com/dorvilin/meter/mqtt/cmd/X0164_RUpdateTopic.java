/*
 * A command that carries two topic lists: topics to add, each with a qos, and topics to delete, by
 * name only. packSubContent writes the add count, then each added topic's text followed by its
 * qos, then the delete count and each deleted topic's text. fillingSub reads the same sequence
 * back. A null or empty list is written as count 0. When parsing reads a zero count, it leaves
 * that list field untouched, so on a fresh object the field stays null.
 */
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.ICMD;
import com.dorvilin.meter.mqtt.IMQTT;

import java.util.ArrayList;
import java.util.List;

public class X0164_RUpdateTopic extends ICMD {
    private List<Topic> addTopics;
    private List<Topic> delTopics;
    /**
     * 打包子集合内容
     * @return
     */
    @Override
    public IMQTT packSubContent(){
        IMQTT imqtt = super.packSubContent();
        // 增加
        imqtt = imqtt.append ((addTopics == null || addTopics.isEmpty() ? 0:addTopics.size()),2 );
        if(addTopics != null && !addTopics.isEmpty()){
            for(Topic topic : addTopics){
                imqtt.append(topic.getTopic()).append(topic.getQos(),2 );
            }
        }
        // 删除
        imqtt.append ((delTopics == null || delTopics.isEmpty()? 0:delTopics.size()),2 );
        // The delete count is written even when it is 0, so the parser can always read the second
        // count after the add entries.
        if(delTopics != null && !delTopics.isEmpty()){
            for(Topic topic : delTopics){
                imqtt.append(topic.getTopic());
            }
        }
        return this;
    }
    /**
     * 解析子
     */
    @Override
    public void fillingSub(){
        int addCnt = super.parseInt(2);
        if(addCnt>0){
            addTopics = new ArrayList<>();
            for (int i = 0; i < addCnt; i++) {
                // Java evaluates arguments left to right, so the topic text is parsed before its
                // qos, which matches the packing order.
                addTopics.add(new Topic(super.parseText(),super.parseInt(2)));
            }
        }
        int delCnt = super.parseInt(2);
        if(delCnt>0){
            delTopics = new ArrayList<>();
            for (int i = 0; i < delCnt; i++) {
                // Delete entries carry only text, so their qos stays null.
                delTopics.add(new Topic(super.parseText()));
            }
        }
    }

    public List<Topic> getAddTopics() {
        return addTopics;
    }

    public void setAddTopics(List<Topic> addTopics) {
        this.addTopics = addTopics;
    }

    public List<Topic> getDelTopics() {
        return delTopics;
    }

    public void setDelTopics(List<Topic> delTopics) {
        this.delTopics = delTopics;
    }

    /**
     * Holds one topic entry. The one-argument constructor, used for deletions, leaves qos null.
     */
    public static class Topic{
        private String topic;
        private Integer qos;
        public Topic(){ }
        public Topic(String topic){ this.topic = topic; }
        public Topic(String topic, Integer qos){
            this.topic = topic;
            this.qos = qos;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public Integer getQos() {
            return qos;
        }

        public void setQos(Integer qos) {
            this.qos = qos;
        }
    }
}
