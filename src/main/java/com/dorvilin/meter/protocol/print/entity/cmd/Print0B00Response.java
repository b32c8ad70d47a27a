/*
 * Parses the reply to a read-by-password-group command. After the base analysis it reads a
 * length-1 result and reads the length-16 content only if CardState.result accepts it.
 * responseBody copies both into a ReadPageByPwdGroupResponse.
 */
package com.dorvilin.meter.protocol.print.entity.cmd;

import com.dorvilin.meter.protocol.print.em.CardState;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.produce.entity.ReadPageByPwdGroupResponse;

public class Print0B00Response extends PrintCmdResponse<ReadPageByPwdGroupResponse, PrintRequest> {

    private String result; // 结果
    private String readContent; // 办卡信息

    @Override
    public void responseBody(ReadPageByPwdGroupResponse response) {
        response.setState(result);
        response.setContent(readContent);
    }

    @Override
    public void analysis() {
        super.analysis();
        this.result = parseLength(1);
        // On a rejected result readContent stays null, so the response carries null content.
        if (CardState.result(this.result)) {
            this.readContent = parseLength(16);
        }
    }
}
