{"head":{"status":200},"hasMore":false,"body":{"topList":[],"focusList":[{"title":"本周活动：城市徒步"}],"newsList":[{"title":"周末一起爬山"},{"title":"读书会第十期"}]}}
